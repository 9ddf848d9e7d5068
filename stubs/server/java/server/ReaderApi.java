package server;

class ReaderApi {
    static void register() {
    }
}
