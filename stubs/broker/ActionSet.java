package broker;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): a part's answers. A
 * class of package broker whose name ends in "Actions" and implements this is found and
 * registered when the server starts; register() calls server.register(action, handler).
 */
public interface ActionSet {
    void register(BrokerServer server);
}
