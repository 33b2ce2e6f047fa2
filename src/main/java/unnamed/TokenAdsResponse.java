/*
 * Fastjson maps the JSON "token" field to accessToken and "adsLots" to a string list.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TokenAdsResponse {
    @JSONField(name = "token")
    public String accessToken;
    @JSONField(name = "adsLots")
    public List<String> adsLots;
}
