package unnamed;

/**
 * The clients server's answer to ApiService.sendRequest (the first commit reads none of its fields,
 * so it has none).
 */
public class ApiResponse {
}
