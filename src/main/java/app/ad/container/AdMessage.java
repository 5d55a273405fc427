/*
 * A typed message with JSON data: createReply keeps the type and takes new data, and send writes
 * the type into the data as m_type before passing it to the module bridge.
 */
package app.ad.container;

import ads.support.core.AdCore;

public class AdMessage {
    public String type;
    public JsonObject data;

    public AdMessage(String type, JsonObject data) {
        this.type = type;
        this.data = data;
    }

    public AdMessage createReply(JsonObject data) {
        return new AdMessage(type, data);
    }

    public void send() {
        AdCore.put(data, "m_type", type);
        AdCore.getController().getModuleBridge().sendMessage(data);
    }
}
