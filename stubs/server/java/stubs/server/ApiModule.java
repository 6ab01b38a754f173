package stubs.server;

/**
 * Stand-in for the maker's API server: one group of paths. A module registers its handlers with
 * {@link ApiServer#route}; every module is named once in {@link ApiServer#MODULES}.
 */
public interface ApiModule {

    void register(ApiServer server);
}
