import java.util.Arrays;

import me.priraren.zcraftbukkitapi.ZApi;

/**
 * How another plugin uses ZApi: compiles and runs one multicall line with string arguments.
 * Usage: MulticallExample LINE [ARG ...], e.g. MulticallExample 'String{0}.length()' hello
 */
public class MulticallExample {
	public static void main(String[] args) {
		ZApi api = new ZApi();
		// Argument i after LINE fills {i}, always as a String; with no LINE, args[0] throws.
		System.out.println(api.netCraftMulticall(args[0], (Object[]) Arrays.copyOfRange(args, 1, args.length)));
	}
}
