/* Part of the server stand-in (see StubServer): the endpoints of questions, answers, comments and topics. */
package com.ralvovan.server;

public class QuestionApi {

    QuestionApi(StubServer server) {
    }
}
