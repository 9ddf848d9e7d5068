package server;

class ShelfApi {
    static void register() {
    }
}
