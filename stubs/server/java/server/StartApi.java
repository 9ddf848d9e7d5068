package server;

class StartApi {
    static void register() {
    }
}
