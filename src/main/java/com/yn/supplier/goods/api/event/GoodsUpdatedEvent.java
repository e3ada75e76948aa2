/*
 * Immutable event recording the name that replaced the previous one.
 */
package com.yn.supplier.goods.api.event;

import lombok.Value;

@Value
public class GoodsUpdatedEvent {
    String name;
}
