package server;

class BookApi {
    static void register() {
    }
}
