/* Part of the server stand-in (see StubServer): the endpoints of counsellors and bookings. */
package com.ralvovan.server;

public class CounselorApi {

    CounselorApi(StubServer server) {
    }
}
