/* Part of the server stand-in (see StubServer): the endpoints of the planning tools: choose-school, abroad plan, GPA, visa, articles. */
package com.ralvovan.server;

public class PlanApi {

    PlanApi(StubServer server) {
    }
}
