/*
 * Loads one classpath properties file of query templates into a private StandardEnvironment and
 * answers lookups from it. The file goes first among the sources, ahead of the system properties
 * and environment variables the environment already holds, so a file key wins over one of the same
 * name there. A missing resource makes the constructor throw IOException.
 */
package syravio.service.query;

import java.io.IOException;

import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

// classpath 의 쿼리 템플릿 properties 파일 (SqlMapper)
public class SqlMapperProperties implements QueryProperties {

    private final StandardEnvironment env = new StandardEnvironment();

    private final PropertiesPropertySource propertySource;

    public SqlMapperProperties(String resourceName) throws IOException {
        propertySource = new PropertiesPropertySource(resourceName, PropertiesLoaderUtils.loadProperties(new ClassPathResource(resourceName)));
        env.getPropertySources().addFirst(propertySource);
    }

    @Override
    public Environment getEnv() {
        return env;
    }

    @Override
    public String getProperty(String name) {
        // A key absent from the file can still resolve from system properties or environment
        // variables, and gives null when no source has it.
        return env.getProperty(name);
    }

    @Override
    public PropertySource<?> getPropertySource() {
        return propertySource;
    }
}
