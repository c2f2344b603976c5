/*
 * Fills the JPA persistence unit with entity classes found by scanning the model package on the
 * classpath. Spring calls it while it builds the unit. Only classes annotated with @Entity are
 * registered, and setExcludeUnlistedClasses makes them the unit's whole set of managed classes.
 * Any scan or read error becomes a RuntimeException, which stops the unit from being set up.
 */
package br.com.jalvalio.sinf.nfse.connection;

import javax.persistence.Entity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;

public class PersistenceUnitPostProcessor implements org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor {

	@Autowired
	private ResourcePatternResolver resourceLoader;

	@Override
	public void postProcessPersistenceUnitInfo(
			MutablePersistenceUnitInfo mutablePersistenceUnitInfo) {
		try {
			// The single * matches only classes directly in the model package, not its
			// subpackages.
			Resource[] resources = resourceLoader.getResources("classpath:br/com/jalvalio/sinf/model/*.class");

			for (Resource resource : resources) {
				CachingMetadataReaderFactory cachingMetadataReaderFactory = new CachingMetadataReaderFactory();
				MetadataReader metadataReader = cachingMetadataReaderFactory.getMetadataReader(resource);
				// Annotation metadata is read from the class file through ASM, so the class is not
				// loaded just to test for @Entity.
				if (metadataReader.getAnnotationMetadata().isAnnotated(Entity.class.getName()))
					mutablePersistenceUnitInfo.addManagedClassName(metadataReader.getClassMetadata().getClassName());
			}
			mutablePersistenceUnitInfo.setExcludeUnlistedClasses(true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
