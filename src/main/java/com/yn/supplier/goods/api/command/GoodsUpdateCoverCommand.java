/*
 * Immutable command replacing the cover of the goods with id.
 */
package com.yn.supplier.goods.api.command;

import lombok.Value;

@Value
public class GoodsUpdateCoverCommand {
    String id;
    String cover;
}
