/*
 * A sign-in reply in which result and message report the outcome, while accesstoken, idx, name and
 * email describe the member. AuthServiceTest reads the token together with idx, name and email
 * from a single loginBySort result, so one object carries both the token reply and the member
 * reply.
 */
package syravio.pojo.cool;

// CAuth 인증 서버의 응답 (JSON)
public class CoolidResult {

    private String result;

    private String message;

    private String accesstoken;

    private int idx;

    private String name;

    private String email;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
