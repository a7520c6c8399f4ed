/*
 * Holds the settings for calling a remote auth service: a base URL, client credentials, a service
 * name, a site and an iv value, each a mutable bean property. AuthService joins the base URL with
 * the two path constants below. Its constructor reads only baseCoolIdURL from an instance of this
 * class.
 */
package syravio.pojo.cool.properties;

public class CAuthProperties {

    public static final String BASE_URL = "https://auth.service.example/api";
    /**
     * Both paths are appended to the base URL's own path by UriComponentsBuilder, so the "/api"
     * segment stays in front of them.
     */
    public static final String TOKEN_PATH_URL = "/member/cauth/token";
    public static final String MEMBER_PATH_URL = "/member/cauth/me";

    /**
     * Starts at BASE_URL and the other fields start as empty strings, so an unconfigured instance
     * never returns null from its getters.
     */
    private String baseCoolIdURL = BASE_URL;
    private String clientId = "";
    private String clientSecret = "";
    private String serviceName = "";
    private String site = "";
    private String iv = "";

    public String getBaseCoolIdURL() {
        return baseCoolIdURL;
    }

    public void setBaseCoolIdURL(String baseCoolIdURL) {
        this.baseCoolIdURL = baseCoolIdURL;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
