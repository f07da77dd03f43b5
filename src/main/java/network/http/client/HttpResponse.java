/*
 * Carries a single int code for a response.
 */
package network.http.client;

public class HttpResponse {
    public int code;
}
