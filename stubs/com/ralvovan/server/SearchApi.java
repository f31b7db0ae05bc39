/* Part of the server stand-in (see StubServer): the endpoints of search. */
package com.ralvovan.server;

public class SearchApi {

    SearchApi(StubServer server) {
    }
}
