/*
 * Event-sourced goods aggregate. Each command method only applies an event, passing the caller's
 * metadata along, and the matching event sourcing handler changes the fields. The same handlers
 * run again when the aggregate is rebuilt from its stored events, so state is only ever changed
 * there.
 */
package com.yn.supplier.goods.domain;

import static org.axonframework.commandhandling.model.AggregateLifecycle.apply;
import static org.axonframework.commandhandling.model.AggregateLifecycle.markDeleted;

import com.yn.supplier.common.base.BaseAggregate;
import com.yn.supplier.common.base.BaseCommandHandler;
import com.yn.supplier.goods.api.command.*;
import com.yn.supplier.goods.api.event.*;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import lombok.Getter;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;

/**
 * 商品聚合根
 */
@Getter
public class Goods extends BaseAggregate {

    private String name;
    private String cover;
    /**
     * Insertion-ordered set: adding a tag already present changes nothing, and removing an absent
     * tag does nothing.
     */
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean onSale;

    public Goods() {
    }

    public Goods(GoodsCreateCommand command, MetaData metaData) {
        // A fresh random UUID becomes the identifier; the id field is set only when the creation
        // handler runs, not here.
        apply(new GoodsCreatedEvent(UUID.randomUUID().toString(), command.getName()), metaData);
    }

    public void update(GoodsUpdateCommand command, MetaData metaData) {
        apply(new GoodsUpdatedEvent(command.getName()), metaData);
    }

    public void updateCover(GoodsUpdateCoverCommand command, MetaData metaData) {
        apply(new GoodsCoverUpdatedEvent(command.getCover()), metaData);
    }

    public void remove(GoodsRemoveCommand command, MetaData metaData) {
        apply(new GoodsRemovedEvent(), metaData);
    }

    public void tagAdd(GoodsTagAddCommand command, MetaData metaData) {
        apply(new GoodsTagAddedEvent(command.getTag()), metaData);
    }

    // 删除标签
    public void update(GoodsRemoveTagCommand command, MetaData metaData) {
        apply(new GoodsTagRemovedEvent(command.getTag()), metaData);
    }

    public void updateOnSale(GoodsUpdateOnSaleCommand command, MetaData metaData) {
        apply(new GoodsOnSaleUpdatedEvent(command.isOnSale()), metaData);
    }

    @EventSourcingHandler
    public void on(GoodsCreatedEvent event, MetaData metaData) {
        id = event.getId();
        name = event.getName();
        // The owner comes from the creation event's metadata; without an account entry it stays
        // null and every ownership check fails.
        account = (String) metaData.get(BaseCommandHandler.ACCOUNT);
    }

    @EventSourcingHandler
    public void on(GoodsUpdatedEvent event) {
        name = event.getName();
    }

    @EventSourcingHandler
    public void on(GoodsCoverUpdatedEvent event) {
        cover = event.getCover();
    }

    @EventSourcingHandler
    public void on(GoodsRemovedEvent event) {
        // After this, loading these goods raises AggregateDeletedException, as the tests expect.
        markDeleted();
    }

    @EventSourcingHandler
    public void on(GoodsTagAddedEvent event) {
        tags.add(event.getTag());
    }

    @EventSourcingHandler
    public void on(GoodsTagRemovedEvent event) {
        tags.remove(event.getTag());
    }

    @EventSourcingHandler
    public void on(GoodsOnSaleUpdatedEvent event) {
        onSale = event.isOnSale();
    }
}
