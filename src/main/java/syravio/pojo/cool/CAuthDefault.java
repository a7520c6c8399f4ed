/*
 * A plain mutable bean holding the client fields that CAuthParam and TotalPointParam inherit. It
 * has no checks, so a field stays null until set. The CAuth stub compares the id and secret with
 * its configured client.
 */
package syravio.pojo.cool;

// 모든 CAuth 인증 요청에 보내는 클라이언트 정보
public class CAuthDefault {

    private String clientID;

    private String clientSecret;

    private String clientName;

    private String clientSite;

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientSite() {
        return clientSite;
    }

    public void setClientSite(String clientSite) {
        this.clientSite = clientSite;
    }
}
