package unnamed;

class CallbackAdapter implements Callback {
    final DeviceIdProvider provider;
    CallbackAdapter(DeviceIdProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        provider.handleCallback();
    }
}
