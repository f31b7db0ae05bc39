/* Part of the server stand-in (see StubServer): the endpoints of the home feed, banners, version and message counts. */
package com.ralvovan.server;

public class HomeApi {

    HomeApi(StubServer server) {
    }
}
