package jp.co.evvetro.ppsdk.core.layer2.userlog

/**
 * This is a before-send hook that generates a user log first and always returns true.
 */
class GenerateUserLogCallback(generator:UserLogGenerator): () -> Boolean {
    //Private
    private val generator:UserLogGenerator = generator

    //Public function
    override fun invoke():Boolean {
        /*
        * Callback for generating user log
        * */
        generator.generateUserLog()
        return true
    }
}
