package model

/** A command for the drone link, of a message [type], posted on the [command.CommandBus]. */
class Command {
    private var type: Int = 0

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }
}
