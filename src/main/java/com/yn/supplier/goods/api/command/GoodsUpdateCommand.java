/*
 * Immutable command replacing the name of the goods with id.
 */
package com.yn.supplier.goods.api.command;

import lombok.Value;

@Value
public class GoodsUpdateCommand {
    String id;
    String name;
}
