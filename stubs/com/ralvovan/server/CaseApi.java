/* Part of the server stand-in (see StubServer): the endpoints of admission cases and offers. */
package com.ralvovan.server;

public class CaseApi {

    CaseApi(StubServer server) {
    }
}
