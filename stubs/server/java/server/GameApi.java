package server;

class GameApi {
    static void register() {
    }
}
