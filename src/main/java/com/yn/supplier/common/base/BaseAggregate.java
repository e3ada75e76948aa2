/*
 * Base for aggregates, holding the Axon identifier and the owning account.
 */
package com.yn.supplier.common.base;

import lombok.Getter;
import org.axonframework.commandhandling.model.AggregateIdentifier;

// 聚合根基类: id and owner account
@Getter
public abstract class BaseAggregate {

    @AggregateIdentifier
    protected String id;

    protected String account;
}
