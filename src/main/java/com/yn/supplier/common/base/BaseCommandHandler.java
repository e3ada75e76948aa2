/*
 * Ownership check shared by command handlers, keyed by the account metadata entry.
 */
package com.yn.supplier.common.base;

import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

public abstract class BaseCommandHandler {

    public static final String ACCOUNT = "account";

    // 验证账号权限: the sender must own the aggregate
    protected void checkAuthorization(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        Object account = metaData.get(ACCOUNT);
        // A missing sender account, or an aggregate whose account is null, fails this comparison
        // and throws.
        if (account == null || !account.equals(aggregate.invoke(BaseAggregate::getAccount))) {
            throw new SecurityException("No permission: " + account);
        }
    }
}
