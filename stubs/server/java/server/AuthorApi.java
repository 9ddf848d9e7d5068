package server;

class AuthorApi {
    static void register() {
    }
}
