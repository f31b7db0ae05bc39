/* Part of the server stand-in (see StubServer): the endpoints of school ranks and school details. */
package com.ralvovan.server;

public class CollegeApi {

    CollegeApi(StubServer server) {
    }
}
