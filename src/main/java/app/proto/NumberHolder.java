/*
 * Lets an object supply its own integer, which ProtobufDataEncoder writes as a varint.
 */
package app.proto;

public interface NumberHolder
{
    int getNumber();
}
