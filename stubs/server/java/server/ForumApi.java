package server;

class ForumApi {
    static void register() {
    }
}
