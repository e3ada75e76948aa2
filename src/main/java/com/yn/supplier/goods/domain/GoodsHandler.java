/*
 * Takes goods commands from the Axon command bus and applies them to the Goods aggregate through
 * the event-sourced repository. Creation builds a new aggregate and returns its identifier as a
 * string. Every other handler loads the aggregate by the command's id and runs the inherited
 * authorization check against the loaded aggregate and the command metadata. Only after that does
 * it invoke the matching aggregate method, passing the metadata along.
 */
package com.yn.supplier.goods.domain;

import com.yn.supplier.common.base.BaseCommandHandler;
import com.yn.supplier.goods.api.command.GoodsCreateCommand;
import com.yn.supplier.goods.api.command.GoodsRemoveCommand;
import com.yn.supplier.goods.api.command.GoodsRemoveTagCommand;
import com.yn.supplier.goods.api.command.GoodsTagAddCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCoverCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateOnSaleCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GoodsHandler extends BaseCommandHandler {

    @Autowired
    private Repository<Goods> repository;

    @CommandHandler
    public String handle(GoodsCreateCommand command, MetaData metaData) throws Exception {
        // The constructor runs inside newInstance, so the events it applies are recorded against
        // the new aggregate. The returned identifier is what callers need for later update, tag
        // and remove commands.
        return repository.newInstance(() -> new Goods(command, metaData)).identifierAsString();
    }

    @CommandHandler
    public void handle(GoodsUpdateCommand command, MetaData metaData) {
        // Repository load fails when no Goods exists for the id, so commands for unknown goods
        // stop here, before authorization or any state change.
        Aggregate<Goods> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);                                // 验证账号权限
        aggregate.execute(e -> e.update(command, metaData));
    }


	@CommandHandler
	public void handle(GoodsUpdateCoverCommand command, MetaData metaData) {
		Aggregate<Goods> aggregate = repository.load(command.getId());
		checkAuthorization(aggregate, metaData);                                // 验证账号权限
		aggregate.execute(e -> e.updateCover(command, metaData));
	}

    @CommandHandler
    public void handle(GoodsRemoveCommand command, MetaData metaData) {
        Aggregate<Goods> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);                                // 验证账号权限
        aggregate.execute(e -> e.remove(command, metaData));
    }

    @CommandHandler
    public void handle(GoodsRemoveTagCommand command, MetaData metaData) {
        Aggregate<Goods> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);                                // 验证账号权限
        aggregate.execute(e -> e.update(command, metaData));
    }

    @CommandHandler
    public void handle(GoodsTagAddCommand command, MetaData metaData) {
        Aggregate<Goods> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);                                // 验证账号权限
        aggregate.execute(e -> e.tagAdd(command, metaData));
    }

    @CommandHandler
    public void handle(GoodsUpdateOnSaleCommand command, MetaData metaData) {
        // Same load, check and execute order as the other handlers: the sale-status change on the
        // aggregate is reached only after the check on the loaded aggregate.
        Aggregate<Goods> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);                                // 验证账号权限
        aggregate.execute(e -> e.updateOnSale(command, metaData));
    }

    /**
     * Lets the repository be supplied directly instead of through field injection.
     */
    public void setRepository(Repository<Goods> repository){
        this.repository = repository;
    }
}
