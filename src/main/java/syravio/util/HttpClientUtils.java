/*
 * Sends form-encoded POST requests through one shared RestTemplate and returns the whole
 * ResponseEntity, whose body is converted to the type named by the ParameterizedTypeReference.
 * Both shorter paths lead into the four-argument requestPostForm, which alone sets the content
 * type and any extra headers.
 */
package syravio.util;

import syravio.common.Constants;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class HttpClientUtils {

    private static final RestTemplate restTemplate = new RestTemplate();

    public static <T> ResponseEntity<T> requestPostForm(URI uri, MultiValueMap<String, String> body, ParameterizedTypeReference<T> responseType) {
        // The empty map adds no headers beyond the form content type.
        return requestPostForm(uri, Collections.emptyMap(), body, responseType);
    }

    // application/x-www-form-urlencoded 로 POST 요청
    public static <T> ResponseEntity<T> requestPostForm(URI uri, Map<String, String> headers, MultiValueMap<String, String> body, ParameterizedTypeReference<T> responseType) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.parseMediaType(Constants.CONTENT_TYPE_APPLICATION_FORM));
        // setAll runs after the content type is set, so a Content-Type entry in headers replaces
        // the form type.
        httpHeaders.setAll(headers);
        // With RestTemplate's default error handler, 4xx and 5xx replies throw, and connection
        // failures surface as ResourceAccessException. Neither is caught here, so they reach the
        // caller.
        return restTemplate.exchange(uri, HttpMethod.POST, new HttpEntity<>(body, httpHeaders), responseType);
    }

    // 문자열을 param 이라는 form 필드 하나로 전송
    public static <T> ResponseEntity<T> requestPostFormByParam(URI uri, String param, ParameterizedTypeReference<T> responseType) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        // The whole string travels as a single field named param. The CAuth stub parses that field
        // back as JSON.
        body.add("param", param);
        return requestPostForm(uri, body, responseType);
    }
}
