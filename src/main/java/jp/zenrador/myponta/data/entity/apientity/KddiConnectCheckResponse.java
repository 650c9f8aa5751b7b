/*
 * A response exposing a single result string, which stays null until it is filled.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class KddiConnectCheckResponse extends ApiResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
