package server;

class PayApi {
    static void register() {
    }
}
