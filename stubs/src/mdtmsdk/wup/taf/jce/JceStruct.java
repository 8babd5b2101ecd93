// Stand-in for the Tencent TMS ad SDK wire type (mdtmsdk.wup.taf.jce): loads no ads; see README.
package mdtmsdk.wup.taf.jce;

/** Base type of request and response messages; here only used as a type. */
public class JceStruct {
}
