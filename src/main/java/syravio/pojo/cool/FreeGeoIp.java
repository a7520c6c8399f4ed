/*
 * A JAXB-bound view of an XML document whose root element is Response, with one public field per
 * child element.
 */
package syravio.pojo.cool;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Response")
public class FreeGeoIp {
    // 변수 이름이 응답의 요소 이름과 정확히 맞아야 데이터가 들어옴

    @XmlElement
    public String IP;

    @XmlElement
    public String CountryCode;

    @XmlElement
    public String CountryName;

    /**
     * An int, unlike the string coordinates, so a missing element leaves it 0, the same as a real
     * 0.
     */
    @XmlElement
    public int RegionCode;

    @XmlElement
    public String RegionName;

    @XmlElement
    public String City;

    @XmlElement
    public String TimeZone;

    @XmlElement
    public String Latitude;

    @XmlElement
    public String Longitude;
}
