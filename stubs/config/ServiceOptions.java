// Stand-in for the measurement service's start options (not kept by the start task).
package config;

public final class ServiceOptions {
}
