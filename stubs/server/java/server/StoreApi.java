package server;

class StoreApi {
    static void register() {
    }
}
