/*
 * Pins CryptUtils.encryptStr for each type name. plain returns the input unchanged, while md5,
 * sha1 and sha256 give lowercase hex strings of 32, 40 and 64 characters for the same input.
 */
package syravio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CryptUtilsTest {

    @Test
    void encryptsByType() {
        assertEquals("hello", CryptUtils.encryptStr("hello", "plain"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", CryptUtils.encryptStr("hello", "md5"));
        assertEquals("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", CryptUtils.encryptStr("hello", "sha1"));
        assertEquals("2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824", CryptUtils.encryptStr("hello", "sha256"));
        assertEquals("xxx", CryptUtils.encryptStr("hello", "sha512"));
    }
}
