/*
 * Logs users in against a remote auth service using HTTP form posts, and also fetches a point
 * total. loginBySort trades a code for an access token and then asks for the member's profile with
 * that token. loginByAccessToken skips the first step. Both copy the member's idx, name and email
 * into the response object and wrap it in a CCObjectResult. Any Exception is turned into the
 * result's message. The base URL, fixed at construction, is the only instance state.
 */
package syravio.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import syravio.common.CCObjectResult;
import syravio.pojo.cool.CAuthDefault;
import syravio.pojo.cool.CAuthParam;
import syravio.pojo.cool.CoolidResult;
import syravio.pojo.cool.TotalPointParam;
import syravio.pojo.cool.TotalPointResult;
import syravio.pojo.cool.properties.CAuthProperties;
import syravio.util.CommonUtils;
import syravio.util.HttpClientUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

public class AuthService {

    private final Logger log = LoggerFactory.getLogger(AuthService.class);
    /**
     * Stays at BASE_URL when the no-argument constructor is used.
     */
    private String baseCoolIdURL = CAuthProperties.BASE_URL;

    /**
     * Static, so every instance shares one mapper; only getTotalPoint uses it.
     */
    private static final ObjectMapper objectMapper = CommonUtils.getObjectMapper();

    public AuthService() {
    }

    /**
     * Only the base URL is taken from the properties. Client credentials come with each call
     * inside CAuthParam.
     */
    public AuthService(CAuthProperties cAuthProperties) {
        this.baseCoolIdURL = cAuthProperties.getBaseCoolIdURL();
    }

    /**
     * Runs two steps, token and then member. Data is set on every return path except the catch
     * block, and result is set true only once both steps report "success".
     */
    public CCObjectResult<CoolidResult> loginBySort(CAuthParam cAuthParam, String sortKey) {
        CCObjectResult<CoolidResult> ccResult = new CCObjectResult<>();
        try {
            ResponseEntity<CoolidResult> response = getCAuthToken(sortKey, cAuthParam);

            CoolidResult coolidResult = response.getBody();
            // A non-OK status or a result other than "success" ends the call here. The token
            // response body is still returned as data so the caller can read its message.
            if (response.getStatusCode() != HttpStatus.OK || !coolidResult.getResult().equals("success")) {
                log.debug("cauth token result by sort: {}", coolidResult.getMessage());
                ccResult.setResult(false);
                ccResult.setMessage(coolidResult.getMessage());
                ccResult.setData(coolidResult);
                return ccResult;
            }

            // Reuses the response variable for the member call, while coolidResult keeps the token
            // response that holds the access token.
            response = getMember(cAuthParam, coolidResult.getAccesstoken());
            if (response.getStatusCode() != HttpStatus.OK || !response.getBody().getResult().equals("success")) {
                log.debug("request member result : {}", response.getBody().getMessage());
                ccResult.setMessage(response.getBody().getMessage());
                ccResult.setData(coolidResult);
                return ccResult;
            }
            // Copies member identity onto the token response, so the data carries both the access
            // token and who it belongs to.
            coolidResult.setIdx(response.getBody().getIdx());
            coolidResult.setName(response.getBody().getName());
            coolidResult.setEmail(response.getBody().getEmail());

            ccResult.setData(coolidResult);
            ccResult.setResult(true);
        } catch (Exception e) {
            log.error(CommonUtils.getFullStackTrace(e));
            ccResult.setMessage(e.getLocalizedMessage());
        }
        return ccResult;
    }

    /**
     * Does only the member step, using a token the caller already has.
     */
    public CCObjectResult<CoolidResult> loginByAccessToken(CAuthParam cAuthParam, String accessToken) {
        CCObjectResult<CoolidResult> ccResult = new CCObjectResult<>();
        try {
            ResponseEntity<CoolidResult> response = getMember(cAuthParam, accessToken);

            CoolidResult coolidResult = response.getBody();
            if (response.getStatusCode() != HttpStatus.OK || !coolidResult.getResult().equals("success")) {
                log.debug("request member result by access token: {}", coolidResult.getMessage());
                ccResult.setResult(false);
                ccResult.setMessage(coolidResult.getMessage());
                ccResult.setData(coolidResult);
                return ccResult;
            }
            coolidResult.setIdx(response.getBody().getIdx());
            coolidResult.setName(response.getBody().getName());
            // Puts the caller's token into the data, so a success looks the same as one from
            // loginBySort.
            coolidResult.setAccesstoken(accessToken);
            coolidResult.setEmail(response.getBody().getEmail());

            ccResult.setData(coolidResult);
            ccResult.setResult(true);
        } catch (Exception e) {
            log.error(CommonUtils.getFullStackTrace(e));
            ccResult.setMessage(e.getLocalizedMessage());
        }
        return ccResult;
    }

    private ResponseEntity<CoolidResult> getCAuthToken(String sortKey, CAuthParam cAuthParam) {
        // Side effect: this overwrites the code on the caller's CAuthParam, and the new value
        // stays after the call.
        cAuthParam.setCode(sortKey);
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("client_id", cAuthParam.getClientID());
        map.add("client_secret", cAuthParam.getClientSecret());
        map.add("client_name", cAuthParam.getClientName());
        map.add("client_site", cAuthParam.getClientSite());
        map.add("code", cAuthParam.getCode());
        // The form is posted to the base URL plus TOKEN_PATH_URL. Fields go in the order added,
        // because LinkedMultiValueMap keeps insertion order.
        URI uri = UriComponentsBuilder.fromHttpUrl(baseCoolIdURL).path(CAuthProperties.TOKEN_PATH_URL).build().toUri();
        return HttpClientUtils.requestPostForm(uri, map, new ParameterizedTypeReference<CoolidResult>() {
        });
    }

    /**
     * Takes a CAuthDefault, so loginBySort and loginByAccessToken can pass their CAuthParam
     * directly. The token goes in a Bearer authorization header, and the form carries the client
     * fields but no code.
     */
    private ResponseEntity<CoolidResult> getMember(CAuthDefault cAuthDefault, String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", "Bearer " + token);
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("client_id", cAuthDefault.getClientID());
        map.add("client_secret", cAuthDefault.getClientSecret());
        map.add("client_name", cAuthDefault.getClientName());
        map.add("client_site", cAuthDefault.getClientSite());
        URI uri = UriComponentsBuilder.fromHttpUrl(baseCoolIdURL).path(CAuthProperties.MEMBER_PATH_URL).build().toUri();
        return HttpClientUtils.requestPostForm(uri, headers, map, new ParameterizedTypeReference<CoolidResult>() {
        });
    }

    /**
     * Serializes the parameter object to a JSON string and posts it with requestPostFormByParam.
     * Unlike the login methods, this one lets JsonProcessingException propagate and catches
     * nothing. Its path is written inline rather than taken from CAuthProperties.
     */
    public ResponseEntity<TotalPointResult> getTotalPoint(TotalPointParam totalPointParam) throws JsonProcessingException {
        String param = objectMapper.writeValueAsString(totalPointParam);
        URI uri = UriComponentsBuilder.fromHttpUrl(baseCoolIdURL).path("/member/auth/gettotalpoint").build().toUri();
        return HttpClientUtils.requestPostFormByParam(uri, param, new ParameterizedTypeReference<TotalPointResult>() {
        });
    }

}
