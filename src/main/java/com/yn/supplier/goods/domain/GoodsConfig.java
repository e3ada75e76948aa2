/*
 * Sets up Axon event sourcing for Goods. A prototype Goods bean feeds an aggregate factory. That
 * factory is joined with the injected event store, a JCache adapter and the snapshotter to form
 * the repository that loads and stores Goods.
 */
package com.yn.supplier.goods.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

/**
 * 手动配置缓存
 **/

@Configuration
public class GoodsConfig {

    @Autowired
    private EventStore eventStore;

    @Autowired
    private Snapshotter snapshotter;

    /**
     * 创建多例bean,每次注入到不同的资源是不同的
     */
    @Bean
    @Scope("prototype")
    public Goods goods() {
        return new Goods();
    }

    //只初始化一个bean
    @Bean
    public AggregateFactory<Goods> goodsFactory() {
        SpringPrototypeAggregateFactory<Goods> aggregateFactory = new SpringPrototypeAggregateFactory<>();
        // The name must match the goods() bean method, so each aggregate the repository creates or
        // rebuilds gets its own fresh prototype instance instead of a shared one.
        aggregateFactory.setPrototypeBeanName("goods");
        return aggregateFactory;
    }


    @Bean
    public Repository<Goods> goodsRepository(AggregateFactory<Goods> goodsFactory, JCacheAdapter jCacheAdapter) {
        // With a threshold of one, snapshots are requested after very few events, which keeps
        // replay short when a Goods is loaded from the cache-miss path.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition = new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        return new CachingEventSourcingRepository<>(goodsFactory, eventStore, jCacheAdapter, snapshotTriggerDefinition);
    }
}
