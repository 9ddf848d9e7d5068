package server;

class BuyApi {
    static void register() {
    }
}
