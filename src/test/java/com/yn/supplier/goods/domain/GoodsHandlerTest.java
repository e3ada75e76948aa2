/*
 * Spring Boot integration tests that send goods commands through the command gateway with an
 * account in the metadata, then reload the aggregate from the repository and check its state. They
 * cover creating, renaming, changing the cover, adding and removing tags, toggling on sale,
 * deleting, and refusing other or missing accounts and unknown ids.
 */
package com.yn.supplier.goods.domain;

import static com.yn.supplier.common.base.BaseCommandHandler.ACCOUNT;
import static org.axonframework.commandhandling.GenericCommandMessage.asCommandMessage;
import static org.junit.jupiter.api.Assertions.*;

import com.yn.supplier.goods.api.command.*;
import lombok.SneakyThrows;
import org.axonframework.commandhandling.gateway.CommandGateway;
import org.axonframework.commandhandling.model.AggregateNotFoundException;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.eventsourcing.AggregateDeletedException;
import org.axonframework.messaging.MetaData;
import org.axonframework.messaging.unitofwork.DefaultUnitOfWork;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class GoodsHandlerTest {

    @Autowired
    private CommandGateway commandGateway;

    @Autowired
    private Repository<Goods> repository;

    private <R> R send(Object command, String account) {
        // The account is attached as metadata under ACCOUNT; sendAndWait blocks and returns the
        // handler's result, for creation the new id.
        return commandGateway.sendAndWait(asCommandMessage(command).andMetaData(MetaData.with(ACCOUNT, account)));
    }

    @SneakyThrows
    private Goods load(String id) {
        // Repository loads need an active unit of work, so one is started without a message;
        // invoke returns the aggregate root itself, and SneakyThrows covers executeWithResult's
        // checked exception.
        return DefaultUnitOfWork.startAndGet(null).executeWithResult(() -> repository.load(id).invoke(goods -> goods));
    }

    private String create() {
        return send(new GoodsCreateCommand("tea"), "a1");
    }

    @Test
    void createReturnsTheNewId() {
        assertEquals("tea", load(create()).getName());
    }

    @Test
    void updateNameAndCover() {
        String id = create();
        send(new GoodsUpdateCommand(id, "green tea"), "a1");
        send(new GoodsUpdateCoverCommand(id, "tea.png"), "a1");
        assertEquals("green tea", load(id).getName());
        assertEquals("tea.png", load(id).getCover());
    }

    @Test
    void addTwoTagsThenRemoveOne() {
        String id = create();
        send(new GoodsTagAddCommand(id, "new"), "a1");
        send(new GoodsTagAddCommand(id, "hot"), "a1");
        send(new GoodsRemoveTagCommand(id, "new"), "a1");
        // Adding new then hot, then removing new, leaves only hot in insertion order.
        assertEquals("[hot]", load(id).getTags().toString());
    }

    @Test
    void onSaleThenOff() {
        String id = create();
        send(new GoodsUpdateOnSaleCommand(id, true), "a1");
        assertTrue(load(id).isOnSale());
        send(new GoodsUpdateOnSaleCommand(id, false), "a1");
        assertFalse(load(id).isOnSale());
    }

    @Test
    void removedGoodsRefuseLaterCommands() {
        String id = create();
        send(new GoodsRemoveCommand(id), "a1");
        // Deletion is permanent: any later command on the id fails on load.
        assertThrows(AggregateDeletedException.class, () -> send(new GoodsUpdateCommand(id, "x"), "a1"));
    }

    @Test
    void anotherAccountNoAccountOrUnknownIdIsRefused() {
        String id = create();
        assertThrows(SecurityException.class, () -> send(new GoodsUpdateCommand(id, "x"), "a2"));
        assertThrows(SecurityException.class, () -> send(new GoodsUpdateCommand(id, "y"), null));
        // Both refused updates left the stored name as created, tea.
        assertEquals("tea", load(id).getName());
        // An id never created is reported as not found rather than as a permission failure.
        assertThrows(AggregateNotFoundException.class, () -> send(new GoodsUpdateCommand("none", "x"), "a1"));
    }
}
