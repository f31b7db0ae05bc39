/* Part of the server stand-in (see StubServer): the endpoints of moods, their comments and likes. */
package com.ralvovan.server;

public class MoodApi {

    MoodApi(StubServer server) {
    }
}
