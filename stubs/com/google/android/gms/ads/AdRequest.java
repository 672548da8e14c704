// Stand-in for Google Mobile Ads' AdRequest: a request, with the agent that makes it.
package com.google.android.gms.ads;

public class AdRequest {
    private final String requestAgent;

    AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String agent) {
            requestAgent = agent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
