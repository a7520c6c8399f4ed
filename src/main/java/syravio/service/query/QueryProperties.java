/*
 * Supplies query text by property name, along with the Spring Environment and the property source
 * that QueryProvider reads.
 */
package syravio.service.query;

import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;

public interface QueryProperties {

    Environment getEnv();

    String getProperty(String name);

    PropertySource<?> getPropertySource();
}
