/*
 * The id has no setter and is set once through the subclass constructor. Gson takes the JSON key
 * from the field name.
 */
package jp.zenrador.myponta.data.entity.apientity;

/**
 * Base of the API request bodies: holds the id (UUID, PID or serial) the request is made for; Gson writes it as
 * "uuid" next to the subclass fields.
 */
public class ApiRequest {
    private String uuid;

    public ApiRequest(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
