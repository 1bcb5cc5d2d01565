package broker;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): answers one action
 * code. It reads call.request and fills call.reply; the core adds Action, ErrorNo (0 unless
 * set) and ErrorMessage.
 */
public interface ActionHandler {
    void handle(Call call) throws Exception;
}
