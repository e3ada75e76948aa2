/*
 * Starts the Spring Boot supplier application and declares its Axon infrastructure beans: an event
 * storage engine, an aggregate snapshotter factory and a JCache-backed cache named goods. Events
 * are kept only in memory, so they are lost when the process stops.
 */
package com.yn.supplier;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.eventsourcing.eventstore.inmemory.InMemoryEventStorageEngine;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class SupplierApplication {

    public static void main(String[] args) {
        SpringApplication.run(SupplierApplication.class, args);
    }

    // 事件和快照保存在内存中
    @Bean
    public EventStorageEngine eventStorageEngine() {
        // Nothing is persisted to disk; every restart begins with an empty event store.
        return new InMemoryEventStorageEngine();
    }

    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

    // by reference: aggregates are not serializable
    @Bean
    public JCacheAdapter jCacheAdapter() {
        // Per JCache, createCache throws if the manager already holds a cache named goods, so this
        // bean must be created once per cache manager.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("goods", new MutableConfiguration<>().setStoreByValue(false)));
    }
}
