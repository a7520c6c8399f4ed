/*
 * Unmarshals a sample Response document into FreeGeoIp with JAXB and checks that each element
 * lands in the public field of the same name. RegionCode is compared with the int 11, so that
 * field holds a number. Latitude and Longitude are compared as strings, so 127.0 keeps its
 * trailing zero.
 */
package syravio.pojo.cool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class FreeGeoIpTest {

    @Test
    void readsResponseXml() throws Exception {
        String xml = "<Response><IP>192.0.2.1</IP><CountryCode>KR</CountryCode><CountryName>Korea</CountryName>"
                + "<RegionCode>11</RegionCode><RegionName>Seoul</RegionName><City>Seoul</City>"
                + "<TimeZone>Asia/Seoul</TimeZone><Latitude>37.5</Latitude><Longitude>127.0</Longitude></Response>";

        FreeGeoIp geo = (FreeGeoIp) JAXBContext.newInstance(FreeGeoIp.class).createUnmarshaller().unmarshal(new StringReader(xml));

        assertEquals("192.0.2.1", geo.IP);
        assertEquals("KR", geo.CountryCode);
        assertEquals("Korea", geo.CountryName);
        assertEquals(11, geo.RegionCode);
        assertEquals("Seoul", geo.RegionName);
        assertEquals("Seoul", geo.City);
        assertEquals("Asia/Seoul", geo.TimeZone);
        assertEquals("37.5", geo.Latitude);
        assertEquals("127.0", geo.Longitude);
    }
}
