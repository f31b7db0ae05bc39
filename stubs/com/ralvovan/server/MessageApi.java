/* Part of the server stand-in (see StubServer): the endpoints of news, private messages and notices. */
package com.ralvovan.server;

public class MessageApi {

    MessageApi(StubServer server) {
    }
}
